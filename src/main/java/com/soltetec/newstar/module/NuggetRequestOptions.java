/*
 * Glide RequestOptions subclass in which each overridden option method forwards to a final helper
 * that calls a super method and casts the result back to NuggetRequestOptions. The casts hold
 * because the base methods return this instance or a copy made through clone(), and clone() is
 * overridden here to come back as NuggetRequestOptions through super.clone. Each helper's body
 * shows which super method it reaches; for example, diskCacheStrategyOptions reaches format and
 * timeoutOptions reaches error.
 */
package com.soltetec.newstar.module;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class NuggetRequestOptions extends RequestOptions implements Cloneable
{
  /**
   * Calls super directly. The override of clone() routes here, so calling this.clone() instead
   * would recurse.
   */
  public final NuggetRequestOptions cloneOptions() 
  {
    return (NuggetRequestOptions)super.clone();
  }
  
  public final NuggetRequestOptions centerCropOptions()
  {
    return (NuggetRequestOptions)super.centerCrop();
  }
  
  public final NuggetRequestOptions fitCenterOptions()
  {
    return (NuggetRequestOptions)super.fitCenter();
  }
  
  public final NuggetRequestOptions centerInsideOptions()
  {
    return (NuggetRequestOptions)super.centerInside();
  }
  
  public final NuggetRequestOptions circleCropOptions()
  {
    return (NuggetRequestOptions)super.circleCrop();
  }
  
  public final NuggetRequestOptions dontAnimateOptions()
  {
    return (NuggetRequestOptions)super.dontAnimate();
  }
  
  public final NuggetRequestOptions skipMemoryCacheOptions()
  {
    // Reaches RequestOptions.lock and returns this instance locked; the memory cache setting is
    // left as it is.
    return (NuggetRequestOptions)super.lock();
  }
  
  public final NuggetRequestOptions onlyRetrieveFromCacheOptions()
  {
    // Reaches RequestOptions.autoClone, after which later changes go to copies made through
    // clone(); those copies are NuggetRequestOptions, so the helper casts still succeed.
    return (NuggetRequestOptions)super.autoClone();
  }
  
  @Override
  public NuggetRequestOptions clone()
  {
    return cloneOptions();
  }

  @Override
  public RequestOptions sizeMultiplier(float paramFloat)
  {
    // Helpers must call super rather than these overrides; a helper calling this.sizeMultiplier
    // would bounce back here without end.
    return sizeMultiplierOptions(paramFloat);
  }

  @Override
  public RequestOptions placeholder(int paramInt)
  {
    return placeholderOptions(paramInt);
  }

  @Override
  public RequestOptions override(int paramInt1, int paramInt2)
  {
    return overrideOptions(paramInt1, paramInt2);
  }

  @Override
  public RequestOptions apply(RequestOptions parame)
  {
    return applyOptions(parame);
  }

  @Override
  public RequestOptions priority(Priority paramh)
  {
    return priorityOptions(paramh);
  }

  @Override
  public RequestOptions format(DecodeFormat paramb_2)
  {
    // diskCacheStrategyOptions calls super.format, so this sets the decode format, such as the
    // RGB_565 default.
    return diskCacheStrategyOptions(paramb_2);
  }

  @Override
  public RequestOptions downsample(DownsampleStrategy paramk)
  {
    return downsampleOptions(paramk);
  }

  @Override
  public <T> RequestOptions set(Option<T> parami, T paramT)
  {
    return setOption(parami, paramT);
  }

  @Override
  public RequestOptions useAnimationPool(boolean paramBoolean)
  {
    return useAnimationOptions(paramBoolean);
  }

  @Override
  public RequestOptions fallback(int paramInt)
  {
    // fallback goes to errorOptions, which calls super.fallback; error goes to timeoutOptions,
    // which calls super.error.
    return errorOptions(paramInt);
  }

  @Override
  public RequestOptions diskCacheStrategy(DiskCacheStrategy parameth)
  {
    return cacheStrategyOptions(parameth);
  }

  @Override
  public RequestOptions signature(Key paramh)
  {
    // Both signature and diskCacheStrategy use the overloaded helper cacheStrategyOptions; the Key
    // or DiskCacheStrategy argument type selects super.signature or super.diskCacheStrategy.
    return cacheStrategyOptions(paramh);
  }

  @Override
  public RequestOptions transform(Transformation<Bitmap> paramm)
  {
    return transformOptions(paramm);
  }

  @Override
  public RequestOptions decode(Class<?> paramClass)
  {
    return decodeTypeOptions(paramClass);
  }

  @Override
  public RequestOptions skipMemoryCache(boolean paramBoolean)
  {
    // cacheableOptions passes its flag straight to super.skipMemoryCache, so true skips the memory
    // cache.
    return cacheableOptions(paramBoolean);
  }

  @Override
  public RequestOptions error(int paramInt)
  {
    return timeoutOptions(paramInt);
  }

  public final NuggetRequestOptions sizeMultiplierOptions(float size) {
    return (NuggetRequestOptions) super.sizeMultiplier(size);
  }

  public final NuggetRequestOptions overrideOptions(int width, int height) {
    return (NuggetRequestOptions) super.override(width, height);
  }

  /**
   * Used by the manager and the builder to copy any RequestOptions into a NuggetRequestOptions by
   * applying its set values to this instance.
   */
  public final NuggetRequestOptions applyOptions(RequestOptions options) {
    return (NuggetRequestOptions) super.apply(options);
  }

  public final NuggetRequestOptions priorityOptions(Priority priority) {
    return (NuggetRequestOptions) super.priority(priority);
  }

  public final NuggetRequestOptions diskCacheStrategyOptions(DecodeFormat strategy) {
    return (NuggetRequestOptions) super.format(strategy);
  }

  public final NuggetRequestOptions downsampleOptions(DownsampleStrategy strategy) {
    return (NuggetRequestOptions) super.downsample(strategy);
  }

  public final <T> NuggetRequestOptions setOption(Option<T> option, T value) {
    return (NuggetRequestOptions) super.set(option, value);
  }

  public final NuggetRequestOptions cacheStrategyOptions(DiskCacheStrategy parameth) {
    return (NuggetRequestOptions) super.diskCacheStrategy(parameth);
  }

  public final NuggetRequestOptions cacheStrategyOptions(Key paramh) {
    return (NuggetRequestOptions) super.signature(paramh);
  }

  public final NuggetRequestOptions transformOptions(Transformation<Bitmap> transformation) {
    return (NuggetRequestOptions) super.transform(transformation);
  }

  public final NuggetRequestOptions decodeTypeOptions(Class<?> resourceClass) {
    return (NuggetRequestOptions) super.decode(resourceClass);
  }

  public final NuggetRequestOptions useAnimationOptions(boolean useAnimation) {
    return (NuggetRequestOptions) super.useAnimationPool(useAnimation);
  }

  @Override
  public RequestOptions centerCrop() {
    return centerCropOptions();
  }

  public final NuggetRequestOptions placeholderOptions(int resourceId) {
    return (NuggetRequestOptions) super.placeholder(resourceId);
  }

  public final NuggetRequestOptions cacheableOptions(boolean cacheable) {
    return (NuggetRequestOptions) super.skipMemoryCache(cacheable);
  }

  @Override
  public RequestOptions fitCenter() {
    return fitCenterOptions();
  }

  public final NuggetRequestOptions errorOptions(int resourceId) {
    return (NuggetRequestOptions) super.fallback(resourceId);
  }

  @Override
  public RequestOptions centerInside() {
    return centerInsideOptions();
  }

  /**
   * timeoutMs is passed to super.error(int), which takes it as a drawable resource id.
   */
  public final NuggetRequestOptions timeoutOptions(int timeoutMs) {
    return (NuggetRequestOptions) super.error(timeoutMs);
  }

  @Override
  public RequestOptions circleCrop() {
    return circleCropOptions();
  }

  @Override
  public RequestOptions dontAnimate() {
    return dontAnimateOptions();
  }

  @Override
  public RequestOptions lock() {
    return skipMemoryCacheOptions();
  }
  
  @Override
  public RequestOptions autoClone()
  {
    return onlyRetrieveFromCacheOptions();
  }
}
