// Stand-in for Fragmentation FragmentAnimator (transitions are not played by the stand-in).
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
