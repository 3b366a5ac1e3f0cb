package com.soltetec.newstar.module;

import android.graphics.Bitmap;

import com.bumptech.glide.h;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.m;

/**
 * Each override of a base method forwards to a named final wrapper. The wrapper calls super
 * explicitly, so the two never loop. It casts the result back to this class, and the cast holds
 * only while the base returns an instance of this class. Otherwise it throws ClassCastException.
 */
public final class NuggetRequestOptions extends com.bumptech.glide.e.e implements Cloneable
{
  /**
   * Calls super directly. The override of a() routes here, so calling this.a() instead would
   * recurse.
   */
  public final NuggetRequestOptions cloneOptions() 
  {
    return (NuggetRequestOptions)super.a();
  }
  
  public final NuggetRequestOptions centerCropOptions()
  {
    return (NuggetRequestOptions)super.d();
  }
  
  public final NuggetRequestOptions fitCenterOptions()
  {
    return (NuggetRequestOptions)super.e();
  }
  
  public final NuggetRequestOptions centerInsideOptions()
  {
    return (NuggetRequestOptions)super.f();
  }
  
  public final NuggetRequestOptions circleCropOptions()
  {
    return (NuggetRequestOptions)super.g();
  }
  
  public final NuggetRequestOptions dontAnimateOptions()
  {
    return (NuggetRequestOptions)super.h();
  }
  
  public final NuggetRequestOptions skipMemoryCacheOptions()
  {
    return (NuggetRequestOptions)super.i();
  }
  
  public final NuggetRequestOptions onlyRetrieveFromCacheOptions()
  {
    return (NuggetRequestOptions)super.j();
  }
  
  @Override
  public com.bumptech.glide.e.e a()
  {
    return cloneOptions();
  }

  @Override
  public com.bumptech.glide.e.e a(float paramFloat)
  {
    return sizeMultiplierOptions(paramFloat);
  }

  @Override
  public com.bumptech.glide.e.e a(int paramInt)
  {
    return placeholderOptions(paramInt);
  }

  @Override
  public com.bumptech.glide.e.e a(int paramInt1, int paramInt2)
  {
    return overrideOptions(paramInt1, paramInt2);
  }

  @Override
  public com.bumptech.glide.e.e a(com.bumptech.glide.e.e parame)
  {
    return applyOptions(parame);
  }

  @Override
  public com.bumptech.glide.e.e a(h paramh)
  {
    return priorityOptions(paramh);
  }

  @Override
  public com.bumptech.glide.e.e a(com.bumptech.glide.load.b_2 paramb_2)
  {
    return diskCacheStrategyOptions(paramb_2);
  }

  @Override
  public com.bumptech.glide.e.e a(com.bumptech.glide.load.c.a.k paramk)
  {
    return downsampleOptions(paramk);
  }

  @Override
  public <T> com.bumptech.glide.e.e a(i<T> parami, T paramT)
  {
    return setOption(parami, paramT);
  }

  @Override
  public com.bumptech.glide.e.e a(boolean paramBoolean)
  {
    return useAnimationOptions(paramBoolean);
  }

  @Override
  public com.bumptech.glide.e.e b(int paramInt)
  {
    return errorOptions(paramInt);
  }

  @Override
  public com.bumptech.glide.e.e b(com.bumptech.glide.load.a.h parameth)
  {
    return cacheStrategyOptions(parameth);
  }

  /**
   * Same wrapper name as the overload above; Java picks between them by argument type.
   */
  @Override
  public com.bumptech.glide.e.e b(com.bumptech.glide.load.h paramh)
  {
    return cacheStrategyOptions(paramh);
  }

  @Override
  public com.bumptech.glide.e.e b(m<Bitmap> paramm)
  {
    return transformOptions(paramm);
  }

  @Override
  public com.bumptech.glide.e.e b(Class<?> paramClass)
  {
    return decodeTypeOptions(paramClass);
  }

  @Override
  public com.bumptech.glide.e.e b(boolean paramBoolean)
  {
    return cacheableOptions(paramBoolean);
  }

  @Override
  public com.bumptech.glide.e.e c(int paramInt)
  {
    return timeoutOptions(paramInt);
  }

  /**
   * Named wrappers give callers NuggetRequestOptions back, so chained calls keep this type without
   * casting.
   */
  public final NuggetRequestOptions sizeMultiplierOptions(float size) {
    return (NuggetRequestOptions) super.a(size);
  }

  public final NuggetRequestOptions overrideOptions(int width, int height) {
    return (NuggetRequestOptions) super.a(width, height);
  }

  public final NuggetRequestOptions applyOptions(com.bumptech.glide.e.e options) {
    return (NuggetRequestOptions) super.a(options);
  }

  public final NuggetRequestOptions priorityOptions(h priority) {
    return (NuggetRequestOptions) super.a(priority);
  }

  public final NuggetRequestOptions diskCacheStrategyOptions(com.bumptech.glide.load.b_2 strategy) {
    return (NuggetRequestOptions) super.a(strategy);
  }

  public final NuggetRequestOptions downsampleOptions(com.bumptech.glide.load.c.a.k strategy) {
    return (NuggetRequestOptions) super.a(strategy);
  }

  /**
   * The value type is tied to the option's type parameter, so a mismatched value fails to compile.
   */
  public final <T> NuggetRequestOptions setOption(i<T> option, T value) {
    return (NuggetRequestOptions) super.a(option, value);
  }

  public final NuggetRequestOptions cacheStrategyOptions(com.bumptech.glide.load.a.h parameth) {
    return (NuggetRequestOptions) super.b(parameth);
  }

  public final NuggetRequestOptions cacheStrategyOptions(com.bumptech.glide.load.h paramh) {
    return (NuggetRequestOptions) super.b(paramh);
  }

  public final NuggetRequestOptions transformOptions(m<Bitmap> transformation) {
    return (NuggetRequestOptions) super.b(transformation);
  }

  public final NuggetRequestOptions decodeTypeOptions(Class<?> resourceClass) {
    return (NuggetRequestOptions) super.b(resourceClass);
  }

  public final NuggetRequestOptions useAnimationOptions(boolean useAnimation) {
    return (NuggetRequestOptions) super.a(useAnimation);
  }

  /**
   * Declared to throw CloneNotSupportedException, but it always goes through cloneOptions.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return cloneOptions();
  }

  @Override
  public com.bumptech.glide.e.e d() {
    return centerCropOptions();
  }

  public final NuggetRequestOptions placeholderOptions(int resourceId) {
    return (NuggetRequestOptions) super.a(resourceId);
  }

  public final NuggetRequestOptions cacheableOptions(boolean cacheable) {
    return (NuggetRequestOptions) super.b(cacheable);
  }

  @Override
  public com.bumptech.glide.e.e e() {
    return fitCenterOptions();
  }

  public final NuggetRequestOptions errorOptions(int resourceId) {
    return (NuggetRequestOptions) super.b(resourceId);
  }

  @Override
  public com.bumptech.glide.e.e f() {
    return centerInsideOptions();
  }

  /**
   * The argument is passed to super unchanged; the name assumes milliseconds.
   */
  public final NuggetRequestOptions timeoutOptions(int timeoutMs) {
    return (NuggetRequestOptions) super.c(timeoutMs);
  }

  @Override
  public com.bumptech.glide.e.e g() {
    return circleCropOptions();
  }

  @Override
  public com.bumptech.glide.e.e h() {
    return dontAnimateOptions();
  }

  @Override
  public com.bumptech.glide.e.e i() {
    return skipMemoryCacheOptions();
  }
  
  @Override
  public com.bumptech.glide.e.e j()
  {
    return onlyRetrieveFromCacheOptions();
  }
}
