package e.f.a.t;

import android.graphics.Rect;

import e.f.a.r;

/**
 * Subclasses must implement both a and b, each taking two r values.
 */
public abstract class o_2 {

  abstract public float a(r first, r second);

  abstract public Rect b(r first, r second);
}
