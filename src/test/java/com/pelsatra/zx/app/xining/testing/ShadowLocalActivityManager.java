/*
 * Keeps one Robolectric controller and its intent per child id, plus the id shown now and whether
 * the group is resumed. startActivity either builds a child or reuses the one under its id. The
 * dispatch methods are called from the group's own lifecycle and forward it to the shown child, or
 * to all children. A child started before dispatchResume is only created and started;
 * dispatchResume is what resumes it.
 */
package com.pelsatra.zx.app.xining.testing;

import java.util.LinkedHashMap;
import java.util.Map;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The real LocalActivityManager starts its children through ActivityThread, which Robolectric can't do:
 * this shadow starts each child with Robolectric.buildActivity, its parent set to the group, and follows
 * the real single-mode rules (starting or switching to one child pauses the one shown before).
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	/**
	 * Robolectric injects the manager this shadow stands for; only its mParent field is read.
	 */
	@RealObject
	private LocalActivityManager realManager;
	/**
	 * Insertion order is kept, so stop and destroy reach the children in the order they were first
	 * started.
	 */
	private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<String, ActivityController<? extends Activity>>();
	private final Map<String, Intent> intents = new LinkedHashMap<String, Intent>();
	private String currentId;
	/**
	 * True between dispatchResume and dispatchPause; it gates every resume and pause of a child.
	 */
	private boolean groupResumed;

	private Activity parent() {
		return ReflectionHelpers.getField(realManager, "mParent");
	}

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		ActivityController<? extends Activity> controller = children.get(id);
		Intent old = intents.get(id);
		// filterEquals compares action, data, type, class, package and categories, but not extras.
		// An intent that differs in these replaces the old child, while an equal one reuses the
		// child and gets newIntent.
		if (controller != null && old != null && !old.filterEquals(intent)) {
			controller.pause().stop().destroy();
			controller = null;
		}
		// The child shown before is paused only while the group is resumed, since only then was it
		// ever resumed.
		if (currentId != null && !currentId.equals(id) && children.containsKey(currentId) && groupResumed) {
			children.get(currentId).pause();
		}
		if (controller == null) {
			Class<? extends Activity> cls;
			try {
				cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
			controller = Robolectric.buildActivity(cls, intent);
			// The parent is set before create, so the child already has the group as its parent in
			// onCreate.
			ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", parent());
			controller.create().start().postCreate(null);
			children.put(id, controller);
			intents.put(id, intent);
		} else {
			controller.newIntent(intent);
		}
		currentId = id;
		// A child started while the group is paused waits for dispatchResume to be resumed.
		if (groupResumed) {
			controller.resume();
		}
		return controller.get().getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return currentId == null ? null : children.get(currentId).get();
	}

	@Implementation
	protected String getCurrentId() {
		return currentId;
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> controller = children.get(id);
		return controller == null ? null : controller.get();
	}

	/**
	 * Nothing is restored from a saved bundle, and saveInstanceState returns null, so children
	 * always start fresh.
	 */
	@Implementation
	protected void dispatchCreate(Bundle state) {
	}

	@Implementation
	protected Bundle saveInstanceState() {
		return null;
	}

	@Implementation
	protected void dispatchResume() {
		groupResumed = true;
		if (currentId != null) {
			children.get(currentId).resume();
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		if (groupResumed && currentId != null) {
			children.get(currentId).pause();
		}
		groupResumed = false;
	}

	@Implementation
	protected void dispatchStop() {
		// Every child is stopped, not only the shown one.
		for (ActivityController<? extends Activity> controller : children.values()) {
			controller.stop();
		}
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		for (ActivityController<? extends Activity> controller : children.values()) {
			controller.destroy();
		}
		// The maps and currentId are cleared, so a later startActivity builds new children instead
		// of reusing destroyed ones.
		children.clear();
		intents.clear();
		currentId = null;
	}
}
