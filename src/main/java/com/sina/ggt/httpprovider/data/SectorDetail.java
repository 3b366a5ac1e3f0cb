/*
 * Holds one sector's details: identifiers and texts, two lists of member stocks, the ints rise,
 * fall and flat, and a double up_down, each behind a plain getter and setter with no checks. Every
 * reference field is marked Nullable, so callers must handle null strings and lists, while the
 * ints and the double default to 0. findAllTags returns a fixed pair of tag labels that does not
 * depend on the instance's state.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SectorDetail {
   @Nullable
   private String code;
   @Nullable
   private String market;
   @Nullable
   private String name;
   @Nullable
   private List<ElementStock> elementStocks;
   private int fall;
   private int flat;
   @Nullable
   private List<ElementStock> industryStocks;
   @Nullable
   private String description;
   private int rise;
   @Nullable
   private String introduction;
   private double up_down;

   /**
    * Builds a new two-element array on every call, so a caller that changes its copy does not
    * affect what later calls return.
    */
   @NotNull
   public final String[] findAllTags() {
      return new String[]{"今日龙头", "人气龙头"};
   }

   @Nullable
   public final String getCode() {
      return this.code;
   }

   public final void setCode(@Nullable String code) {
      this.code = code;
   }

   @Nullable
   public final String getMarket() {
      return this.market;
   }

   public final void setMarket(@Nullable String market) {
      this.market = market;
   }

   @Nullable
   public final String getName() {
      return this.name;
   }

   public final void setName(@Nullable String name) {
      this.name = name;
   }

   /**
    * Returns the stored list itself rather than a copy, so changes made through it show up in this
    * object.
    */
   @Nullable
   public final List<ElementStock> getElementStocks() {
      return this.elementStocks;
   }

   public final void setElementStocks(@Nullable List<ElementStock> elementStocks) {
      this.elementStocks = elementStocks;
   }

   public final int getFall() {
      return this.fall;
   }

   public final void setFall(int fall) {
      this.fall = fall;
   }

   public final int getFlat() {
      return this.flat;
   }

   public final void setFlat(int flat) {
      this.flat = flat;
   }

   @Nullable
   public final List<ElementStock> getIndustryStocks() {
      return this.industryStocks;
   }

   public final void setIndustryStocks(@Nullable List<ElementStock> industryStocks) {
      this.industryStocks = industryStocks;
   }

   @Nullable
   public final String getDescription() {
      return this.description;
   }

   public final void setDescription(@Nullable String description) {
      this.description = description;
   }

   public final int getRise() {
      return this.rise;
   }

   public final void setRise(int rise) {
      this.rise = rise;
   }

   @Nullable
   public final String getIntroduction() {
      return this.introduction;
   }

   public final void setIntroduction(@Nullable String introduction) {
      this.introduction = introduction;
   }

   /**
    * No rounding or range check is applied, so whatever double is set is returned unchanged.
    */
   public final double getUp_down() {
      return this.up_down;
   }

   public final void setUp_down(double up_down) {
      this.up_down = up_down;
   }
}
