/*
 * Robolectric tests that drive the home activity through swipes, dot taps, arrow and home buttons,
 * the menu, Help and a contact, then check the page shown or the activity started. logIn runs
 * before every test and waits until the pager holds two pages. Each input is followed by settle,
 * which idles the main looper so that any animated page turn has finished. Only then does
 * assertPage compare the pager's scroll position, the dot pager's current item and the visibility
 * of both arrows.
 */
package com.zenvenix.android.odimain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenvenix.android.MainLooper;
import com.zenvenix.android.R;
import com.zenvenix.android.Screens;
import com.zenvenix.android.about.AboutFilmActivity;
import com.zenvenix.android.help.HelpActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;

/** The home screen's pages, dots and paging, its Help button and a "demo" contact. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private Application app;
    private ODIActivity home;
    private HorizontalPager pages;

    @Before
    public void logIn() {
        app = Host.start();
        home = Screens.homeScreen(app);
        pages = home.findViewById(R.id.horizontal_pager);
        // The pages may be added by later main-looper work, so without this wait getChildAt(0) and
        // the page-count checks could run against an empty pager.
        MainLooper.idleUntil(() -> pages.getChildCount() == 2);
    }

    @Test
    public void swipeDotAndArrowsTurnThePages() {
        // Alice's five contacts make two pages of four buttons; a dot for each.
        assertEquals(4, ((ViewGroup) pages.getChildAt(0).findViewById(0).getParent()).getChildCount());
        // The dot control is itself a ViewPager, and its adapter must report the same two pages as
        // the horizontal pager.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        assertPage(0);

        swipeLeft();
        assertPage(1);
        tapDots(0); // the left of the dots: back a page
        assertPage(0);
        click(R.id.nextViewButton);
        assertPage(1);
        click(R.id.previousViewButton);
        assertPage(0);
    }

    @Test
    public void homeButtonAndMenuItemGoBackToTheFirstPage() {
        click(R.id.nextViewButton);
        click(R.id.button_odi_home);
        assertPage(0);

        click(R.id.nextViewButton);
        shadowOf(home).clickMenuItem(R.id.HomeMenuItem);
        settle();
        assertPage(0);
    }

    @Test
    public void helpButtonOpensHelp() {
        home.findViewById(R.id.button_odi_help).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        TextView text = help.findViewById(R.id.helpText);
        assertTrue(text.isShown());
        assertEquals(help.getString(R.string.help_text), text.getText().toString());
    }

    @Test
    public void demoContactPlaysItsFilm() {
        pages.getChildAt(0).findViewById(2).performClick(); // "Demo"
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutFilmActivity.class.getName(), intent.getComponent().getClassName());

        AboutFilmActivity film = Robolectric.buildActivity(AboutFilmActivity.class, intent).setup().get();
        assertEquals("http://assets.example/films/demo.mp4",
                shadowOf((VideoView) film.findViewById(R.id.aboutVideo)).getVideoURIString());
    }

    /** The page shows in the pager, its dot is lit, and the arrows offer only the pages there are. */
    private void assertPage(int page) {
        // Each page spans the pager's full width, so a pager 480 px wide must be scrolled to 0 on
        // page 0 and to 480 on page 1.
        assertEquals(page * pages.getWidth(), pages.getScrollX());
        assertEquals(page, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        // The arrows are hidden at the ends: previous is GONE on page 0 and next is GONE on page
        // 1, which here is also the last page.
        assertEquals(page == 0 ? View.GONE : View.VISIBLE, home.findViewById(R.id.previousViewButton).getVisibility());
        assertEquals(page == 1 ? View.GONE : View.VISIBLE, home.findViewById(R.id.nextViewButton).getVisibility());
    }

    private void swipeLeft() {
        long t = SystemClock.uptimeMillis();
        float y = pages.getHeight() / 2f;
        // The drag starts 10 px from the right edge and ends at x 50, covering most of the width
        // leftwards, which should turn to the next page.
        float[] xs = {pages.getWidth() - 10, pages.getWidth() - 60, 100, 50};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++)
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], xs[i], y, 0));
        settle();
    }

    private void tapDots(float x) {
        View dots = home.findViewById(R.id.page_control);
        long t = SystemClock.uptimeMillis();
        // The tap lands at y 1 and at the caller's x, so x 0 presses the leftmost point of the dot
        // control.
        dots.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        dots.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 1, 0));
        settle();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        settle();
    }

    /** Lets an animated page turn run to its end. */
    private static void settle() {
        // idleFor moves the main looper's clock a second ahead and runs every task that falls due
        // in that time, including animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

}
