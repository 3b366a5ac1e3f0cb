/*
 * Turns one index-component API response into an Observable that emits each component in its data
 * list, so that flatMap with INSTANCE flattens a page response into single items.
 */
package com.soltetec.newstar.module.quote.detail.hkus;

import kotlin.Metadata;

import com.sina.ggt.httpprovider.data.UsIndexComponent;
import com.sina.ggt.httpprovider.data.UsIndexComponentData;
import com.sina.ggt.httpprovider.data.UsIndexComponentResult;

import rx.Observable;
import rx.functions.Func1;

@Metadata
final class ComponentListMapper<T, R> implements Func1 {
    public static final ComponentListMapper INSTANCE = new ComponentListMapper();

    public final Observable<UsIndexComponent> toComponentList(UsIndexComponentResult result) {
        // A null result or a null data payload throws NullPointerException here instead of
        // emitting an empty stream.
        return Observable.from((Iterable) ((UsIndexComponentData) result.getResult().data).getData());
    }

    @Override
    public Object call(Object value) {
        return this.toComponentList((UsIndexComponentResult) value);
    }
}
