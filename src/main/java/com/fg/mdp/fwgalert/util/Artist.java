package com.fg.mdp.fwgalert.util;

/**
 * Child item of a MultiCheckGenre.
 */
public class Artist {
}
