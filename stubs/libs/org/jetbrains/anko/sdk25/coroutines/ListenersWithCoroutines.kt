/*
 * Stand-in for Anko (org.jetbrains.anko.sdk25.coroutines, onClick): a click listener whose handler is
 * a suspending block. Anko runs it on a UI coroutine (kotlinx.coroutines); here, without that
 * library, it is started on the clicking (main) thread with the standard library's coroutines.
 */
@file:JvmName("Sdk25CoroutinesListenersWithCoroutinesKt")
package org.jetbrains.anko.sdk25.coroutines

import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

fun View.onClick(context: CoroutineContext = EmptyCoroutineContext, handler: suspend (v: View?) -> Unit) {
    setOnClickListener { v ->
        val block: suspend () -> Unit = { handler(v) }
        block.startCoroutine(Continuation(context) { result -> result.getOrThrow() })
    }
}
