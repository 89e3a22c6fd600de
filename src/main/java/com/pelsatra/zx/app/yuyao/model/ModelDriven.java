package com.pelsatra.zx.app.yuyao.model;

/**
 * The object behind an implementer; its type is not fixed, so callers must cast it.
 */
public interface ModelDriven {
	
	/** get domain object or entity */
	public Object getModel();
	
}
