package com.velvinia.tabletorder.controller;

import coroutines.ContextElementType;
import coroutines.ContextElementMarker;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.time.InstantKt;

/**
 * 인덱스에 따라 서로 다른 변환 함수를 수행하는 Function1 구현.
 */
public final class ConversionDispatcher implements Function1 {
    /**
     * Chooses which branch invoke runs. It is set once, at construction.
     */
    public final int dispatchIndex;

    public ConversionDispatcher(int dispatchIndex) {
        this.dispatchIndex = dispatchIndex;
    }

    @Override
    public Object invoke(Object arg) {
        // Indexes other than 0 to 7 all fall to the default branch. Each branch casts arg to its
        // own type, so an argument of the wrong type throws ClassCastException.
        switch (this.dispatchIndex) {
            case 0:
                Byte b0 = (Byte) arg;
                return NetworkController_.formatHexByte(b0);
            case 1:
                CoroutineContext.Element e1 = (CoroutineContext.Element) arg;
                // An element of another type gives null, not an exception.
                return e1 instanceof ContextElementType ? (ContextElementType) e1 : null;
            case 2:
                CoroutineContext.Element e2 = (CoroutineContext.Element) arg;
                return e2 instanceof ContextElementMarker ? (ContextElementMarker) e2 : null;
            case 3:
                Character c3 = (Character) arg;
                return InstantKt.b(c3);
            case 4:
                Character c4 = (Character) arg;
                return InstantKt.e(c4);
            case 5:
                Character c5 = (Character) arg;
                return InstantKt.c(c5);
            case 6:
                Character c6 = (Character) arg;
                return InstantKt.a(c6);
            case 7:
                Character c7 = (Character) arg;
                return InstantKt.f(c7);
            default:
                Character c8 = (Character) arg;
                return InstantKt.d(c8);
        }
    }
}
