package app.interfaces;

import java.util.ArrayList;

import app.models.ExamInfo;

/**
 * What a screen's host does when one of its pages asks to move on. Activities implement it and
 * hand themselves to their fragments and listeners, which call back to change page, step through
 * an exam or open a filtered list.
 */
public interface Navigator {

    /**
     * Moves the host to the page or state with the given number (or opens the item with that id).
     */
    void navigate(long state);

    /**
     * Moves the host to a page and hands it a position and the exam it is about.
     */
    void onPageSelected(long state, int position, ExamInfo info);

    /**
     * Moves the host to a page with three numbers and a list of strings that choose what it shows.
     */
    void onCategorySelected(long state, int first, int second, int third, ArrayList<String> values);
}
