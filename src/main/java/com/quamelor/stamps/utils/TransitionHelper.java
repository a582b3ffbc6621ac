/*
 * Supports activity transitions in two ways. createSafeTransitionParticipants gathers the window's
 * status-bar and navigation-bar background views, when present, plus caller-supplied pairs into
 * one array of view and name pairs. removeActivityFromTransitionManager uses reflection to reach
 * TransitionManager's per-thread map of running transitions and drop the entry for an activity's
 * decor view.
 */
package com.quamelor.stamps.utils;

import android.app.Activity;
import android.os.Build;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransitionHelper {
    /**
     * Create the transition participants required fo shared elements transaction.
     */
    public static Pair<View, String>[] createSafeTransitionParticipants(@NonNull Activity activity,
                                                                        boolean includeStatusBar,
                                                                        @Nullable Pair... otherParticipants) {
        // findViewById on the decor view returns null when a bar background view is absent.
        View decor = activity.getWindow().getDecorView();
        View statusBar = null;
        if (includeStatusBar) {
            statusBar = decor.findViewById(android.R.id.statusBarBackground);
        }
        View navBar = decor.findViewById(android.R.id.navigationBarBackground);

        // Create pair of transition participants.
        List<Pair> participants = new ArrayList<>(3);
        // The helper skips null views, so the result holds 0, 1 or 2 bar pairs.
        addNonNullViewToTransitionParticipants(statusBar, participants);
        addNonNullViewToTransitionParticipants(navBar, participants);
        // only add transition participants if there's at least one none-null element
        if (otherParticipants != null
                && !(otherParticipants.length == 1
                && otherParticipants[0] == null)) {
            // No extra arguments give an empty array and add nothing; a single null pair is
            // dropped by the check above, but a null among several pairs is copied in.
            participants.addAll(Arrays.asList(otherParticipants));
        }
        // For example, with the status bar requested, both bars found and two extra pairs, the
        // array has 4 entries.
        return participants.toArray(new Pair[participants.size()]);
    }

    private static void addNonNullViewToTransitionParticipants(View view, List<Pair> participants) {
        if (view == null) {
            return;
        }
        participants.add(new Pair<>(view, view.getTransitionName()));
    }


    /**
     * Remove Activity from Transition Manager of Fragment Shared Element Transactions.
     *
     * @param activity to be removed from Transition Manager.
     */
    public static void removeActivityFromTransitionManager(Activity activity) {
        // Returns at once below API 21 or for a null activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || activity == null) {
            return;
        }

        try {
            Class transitionManagerClass = TransitionManager.class;
            // Depends on this exact field name in the framework class; if it is absent,
            // NoSuchFieldException is caught below and nothing is removed.
            Field runningTransitionsField = transitionManagerClass.getDeclaredField("sRunningTransitions");
            runningTransitionsField.setAccessible(true);

            //noinspection unchecked
            ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>> runningTransitions =
                    (ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>>) runningTransitionsField.get(transitionManagerClass);

            // The map sits in a ThreadLocal, so only transitions recorded on the calling thread
            // are reached.
            WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>> weakRunningTransitions = runningTransitions.get();
            // Either the thread has no map yet or it has been collected; both leave nothing to
            // remove.
            if (weakRunningTransitions == null || weakRunningTransitions.get() == null) {
                return;
            }

            ArrayMap<ViewGroup, ArrayList<Transition>> sceneChangeMap = weakRunningTransitions.get();
            // Drops the entry keyed by this activity's decor view, if there is one, along with its
            // list of transitions.
            sceneChangeMap.remove(activity.getWindow().getDecorView());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
