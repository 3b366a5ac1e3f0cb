/*
 * Generic result holder with an int code, a nullable payload of type T and a nullable info
 * message, read and written through final getters and setters.
 */
package com.sina.ggt.httpprovider.data.optional.hotstock;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

@Metadata
public final class HotStockResult<T> {
   private int code;

   public final int getCode() {
      return code;
   }

   /**
    * data and info stay null until they are set or parsed; code defaults to 0.
    */
   @Nullable
   private T data;

   @Nullable
   public final T getData() {
      return data;
   }

   @Nullable
   private String info;

   @Nullable
   public final String getInfo() {
      return info;
   }

   public final void setCode(int code) {
      this.code = code;
   }

   public final void setData(@Nullable T data) {
      this.data = data;
   }

   public final void setInfo(@Nullable String info) {
      this.info = info;
   }
}
