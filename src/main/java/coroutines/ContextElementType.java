package coroutines;

import kotlin.coroutines.CoroutineContext;

/**
 * A kind of coroutine context element that ConversionDispatcher picks out of a context (branch 1).
 */
public interface ContextElementType extends CoroutineContext.Element {
}
