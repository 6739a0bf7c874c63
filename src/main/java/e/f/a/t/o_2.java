package e.f.a.t;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

/**
 * Subclasses must implement both a and b, each taking two Size values.
 */
public abstract class o_2 {

  abstract public float a(Size first, Size second);

  abstract public Rect b(Size first, Size second);
}
