// Stand-in for the AndEngine API (org.andengine): it draws nothing and plays nothing.
package org.andengine.engine.options.resolutionpolicy;

/** The surface fills its parent; the camera is stretched over it. */
public class FillResolutionPolicy {
}
