// Stand-in for Fragmentation ISupportActivity.
package me.yokeyword.fragmentation;

public interface ISupportActivity {

    SupportActivityDelegate getSupportDelegate();
}
