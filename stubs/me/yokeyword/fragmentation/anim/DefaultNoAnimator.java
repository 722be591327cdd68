// Stand-in for Fragmentation DefaultNoAnimator.
package me.yokeyword.fragmentation.anim;

public class DefaultNoAnimator extends FragmentAnimator {
}
