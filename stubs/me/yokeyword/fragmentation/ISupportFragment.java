// Stand-in for Fragmentation ISupportFragment.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
