/*
 * Keeps one token listener and one notification listener in shared nullable companion fields; the
 * accessor functions just return those fields, which any caller may replace.
 */
package com.fg.mdp.fwgalert.listener

class NotiListenerclass {

    interface TokenListenr {
        fun tokenData(data : String)
    }

    interface NotiListener {
        fun notiAlert()
    }

    companion object {
        var tokenListenr: TokenListenr? = null
        var listener: NotiListener? = null

        fun tokenListenr(): TokenListenr? {
            return tokenListenr
        }

        fun listener(): NotiListener? {
            return listener
        }
    }

}
