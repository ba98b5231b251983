/*
 * Holds the endpoint URL, which the fwgalert.url system property can override, plus a path and key
 * names.
 */
package com.fg.mdp.fwgalert.util

class Conproperties{
    val URL = System.getProperty("fwgalert.url") ?: "http://swmonitor.example/"
    val PATH = "/fwgalert/"
    val FIREBASE_NOTIFICATION = this.URL + ""
    val project_id = "PROJECT_ID"
    val notidatetime = "NOTIDATETIME"
    val alertdatetime = "ALERDATETIME"

}
