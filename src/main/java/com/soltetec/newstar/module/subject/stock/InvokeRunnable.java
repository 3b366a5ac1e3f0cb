/*
 * Wraps a Kotlin no-argument function as a Runnable, so each run() call invokes that function and
 * drops its result.
 */
package com.soltetec.newstar.module.subject.stock;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;

@Metadata
final class InvokeRunnable implements Runnable {
   @Override
   public final void run() {
      this.function.invoke();
   }

   InvokeRunnable(Function0 function) {
      this.function = function;
   }

   private final Function0 function;
}
