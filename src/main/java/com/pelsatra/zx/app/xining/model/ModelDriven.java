/*
 * Lets an object hand out its backing model through getModel, typed only as Object, so callers
 * must cast.
 */
package com.pelsatra.zx.app.xining.model;

public interface ModelDriven
{
	Object getModel();
}
