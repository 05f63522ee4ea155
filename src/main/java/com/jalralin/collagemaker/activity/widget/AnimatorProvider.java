/*
 * Supplies AnimatorCompat instances backed by ValueAnimatorImpl through one static factory; each
 * createAnimator call returns a new, independent animator.
 */
package com.jalralin.collagemaker.activity.widget;

final class AnimatorProvider
{
    static final AnimatorCompat.AnimatorFactory factory = new AnimatorCompat.AnimatorFactory()
    {
        @Override
        public final AnimatorCompat create() {
            return new AnimatorCompat(new ValueAnimatorImpl());
        }
    };

    static AnimatorCompat createAnimator() {
        return factory.create();
    }
}
