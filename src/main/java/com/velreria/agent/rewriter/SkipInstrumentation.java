package com.velreria.agent.rewriter;

/**
 * Marker added to rewritten methods so they are not rewritten again.
 */
@interface SkipInstrumentation {
}
