/*
 * Lets one Function1 class act as several single-argument functions. The index fixed at
 * construction chooses, on every invoke call, one of three kinds of work: a byte formatter, a
 * filter on coroutine context elements by type, or one of several character checks from InstantKt.
 */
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
    public final int dispatchIndex;

    public ConversionDispatcher(int dispatchIndex) {
        this.dispatchIndex = dispatchIndex;
    }

    @Override
    public Object invoke(Object arg) {
        // Any index outside 0 to 7, negative ones included, falls to the default branch. Each
        // branch casts the argument, so a value of the wrong type throws ClassCastException rather
        // than returning null.
        switch (this.dispatchIndex) {
            case 0:
                return NetworkController_.formatHexByte((Byte) arg);
            case 1:
                CoroutineContext.Element e1 = (CoroutineContext.Element) arg;
                return e1 instanceof ContextElementType ? e1 : null;
            case 2:
                CoroutineContext.Element e2 = (CoroutineContext.Element) arg;
                return e2 instanceof ContextElementMarker ? e2 : null;
            case 3:
                return InstantKt.isTimeSeparator((Character) arg);
            case 4:
                return InstantKt.isUtcDesignator((Character) arg);
            case 5:
                return InstantKt.isColon((Character) arg);
            case 6:
                return InstantKt.isDateSeparator((Character) arg);
            case 7:
                return InstantKt.isOffsetSign((Character) arg);
            default:
                return InstantKt.isFractionSeparator((Character) arg);
        }
    }
}
