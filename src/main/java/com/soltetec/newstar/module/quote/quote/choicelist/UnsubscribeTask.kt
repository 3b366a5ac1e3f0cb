/*
 * Task that stops the given listener group when invoked, so a stop can be posted to the app helper
 * queue.
 */
package com.soltetec.newstar.module.quote.quote.choicelist

import com.lorneza.socketprovider.ListenerGroup

internal class UnsubscribeTask(private val socket: ListenerGroup) : () -> Unit {
    override fun invoke() {
        socket.stop()
    }
}
