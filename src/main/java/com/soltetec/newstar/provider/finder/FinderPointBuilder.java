/*
 * Fluent builder that fills a single FinderPointBean. The private constructor creates the bean and
 * create() is the only way to obtain a builder. Each with method sets one field and returns the
 * same builder, so calls chain in any order, and build hands back that bean.
 */
package com.soltetec.newstar.provider.finder;

import com.google.gson.JsonObject;
import com.sina.ggt.httpprovider.data.FinderPointBean;

/**
 * Finder打点数据Builder
 */
public class FinderPointBuilder {

  /**
   * build returns this same object rather than a copy, so with calls made after build change a
   * bean that has already been handed out.
   */
  private FinderPointBean bean;
  private FinderPointBuilder(){
    bean = new FinderPointBean();
  }

  public static FinderPointBuilder create(){
    return new FinderPointBuilder();
  }

  public FinderPointBuilder withProject(String project){
    bean.setProject(project);
    return this;
  }

  public FinderPointBuilder withId(String id){
    bean.setId(id);
    return this;
  }

  public FinderPointBuilder withEvent(String event){
    bean.setEvent(event);
    return this;
  }

  public FinderPointBuilder withDistinctId(String distinctId){
    bean.setDistinct_id(distinctId);
    return this;
  }

  public FinderPointBuilder withProperties(JsonObject properties){
    bean.setProperties(properties);
    return this;
  }

  public FinderPointBuilder withType(String type){
    bean.setType(type);
    return this;
  }

  public FinderPointBuilder withTime(long time){
    bean.setTime(time);
    return this;
  }

  public FinderPointBuilder withIp(String ip) {
    bean.setIp(ip);
    return this;
  }

  public FinderPointBean build(){
    return bean;
  }
}
