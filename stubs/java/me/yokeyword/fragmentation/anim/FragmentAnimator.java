package me.yokeyword.fragmentation.anim;

/** Stands in for Fragmentation's FragmentAnimator: the four transition animations (held, not played). */
public class FragmentAnimator {
    protected int enter, exit, popEnter, popExit;

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }
}
