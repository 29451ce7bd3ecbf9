// Stands in for the androidx data-binding runtime (not served here): its binding-adapters module
// (androidx.databinding:databinding-adapters). Written from the callers in this project.
package androidx.databinding.adapters;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

/**
 * The text binding adapters of TextView (and EditText): one-way {@code android:text} and the
 * watcher behind two-way {@code android:text="@={...}"}.
 */
public class TextViewBindingAdapter {

  private TextViewBindingAdapter() {
  }

  /**
   * android:text. Leaves the view alone when it already shows this text, so a two-way binding
   * that writes the typed text back to its field does not set it again (which would move the
   * cursor and call the watchers once more).
   */
  public static void setText(TextView view, CharSequence text) {
    CharSequence current = view.getText();
    if (text == current || (text == null && current.length() == 0)) {
      return;
    }
    if (text instanceof Spanned) {
      if (text.equals(current)) {
        return;
      }
    } else if (!contentsDiffer(text, current)) {
      return;
    }
    view.setText(text);
  }

  /** The inverse of android:text: the text the view shows, as a String. */
  public static String getTextString(TextView view) {
    return view.getText().toString();
  }

  /**
   * Installs one TextWatcher that calls the given listeners (any may be null); textAttrChanged is
   * the two-way binding's listener, called after each change of the text. Replaces the watcher
   * this method installed before on the same view.
   */
  public static void setTextWatcher(TextView view, final BeforeTextChanged before,
      final OnTextChanged on, final AfterTextChanged after,
      final InverseBindingListener textAttrChanged) {
    TextWatcher watcher = null;
    if (before != null || on != null || after != null || textAttrChanged != null) {
      watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int afterCount) {
          if (before != null) {
            before.beforeTextChanged(s, start, count, afterCount);
          }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int beforeCount, int count) {
          if (on != null) {
            on.onTextChanged(s, start, beforeCount, count);
          }
          if (textAttrChanged != null) {
            textAttrChanged.onChange();
          }
        }

        @Override
        public void afterTextChanged(Editable s) {
          if (after != null) {
            after.afterTextChanged(s);
          }
        }
      };
    }
    // The old watcher is kept in a view tag under this app's textWatcher id, while the library
    // tracks it through ListenerUtil.trackListener under its own R.id.textWatcher.
    Object old = view.getTag(com.miaoqu.dld.R.id.textWatcher);
    view.setTag(com.miaoqu.dld.R.id.textWatcher, watcher);
    if (old instanceof TextWatcher) {
      view.removeTextChangedListener((TextWatcher) old);
    }
    if (watcher != null) {
      view.addTextChangedListener(watcher);
    }
  }

  private static boolean contentsDiffer(CharSequence a, CharSequence b) {
    if ((a == null) != (b == null)) {
      return true;
    }
    if (a == null) {
      return false;
    }
    int length = a.length();
    if (length != b.length()) {
      return true;
    }
    for (int i = 0; i < length; i++) {
      if (a.charAt(i) != b.charAt(i)) {
        return true;
      }
    }
    return false;
  }

  /** android:beforeTextChanged. */
  public interface BeforeTextChanged {
    void beforeTextChanged(CharSequence s, int start, int count, int after);
  }

  /** android:onTextChanged. */
  public interface OnTextChanged {
    void onTextChanged(CharSequence s, int start, int before, int count);
  }

  /** android:afterTextChanged. */
  public interface AfterTextChanged {
    void afterTextChanged(Editable s);
  }
}
