package com.fg.mdp.fwgalert.screen

/**
 * File-private argument keys; whatever writes and reads these arguments must use the same strings.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
