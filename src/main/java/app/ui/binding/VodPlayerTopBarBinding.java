/*
 * A binding for the vod player control top bar, made up of a back button and a title text. The
 * title is also exposed as vodPlayerControlVideoTitle. inflate attaches the layout under the
 * parent and binds from it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.evmeto.xl.hd.R;

public final class VodPlayerTopBarBinding {
  public final ImageView backButton;

  public final TextView titleText;

  /** The title view under the name VodTopBar reads. */
  public final TextView vodPlayerControlVideoTitle;

  /**
   * The space view is required by bind but not stored, and rootView is not kept either.
   */
  private VodPlayerTopBarBinding(View rootView, Space space, ImageView backButton,
      TextView titleText) {

    this.backButton = backButton;
    this.titleText = titleText;
    this.vodPlayerControlVideoTitle = titleText;
  }

  public static VodPlayerTopBarBinding inflate(LayoutInflater inflater, ViewGroup parent) {

    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(com.evmeto.xl.hd.R.layout.vod_view_player_control_top_bar, parent);
    return bind(parent);
  }

  public static VodPlayerTopBarBinding bind(View rootView) {

    // space
    Space space = rootView.findViewById(R.id.space);
    // A layout without R.id.space fails here even though no field uses that view.
    if (space == null) {
      throw new NullPointerException("Missing required view with ID: space");
    }

    // backButton
    ImageView backButton = rootView.findViewById(R.id.vod_player_control_back);
    if (backButton == null) {
      throw new NullPointerException("Missing required view with ID: vodPlayerControlBack");
    }

    // titleText
    TextView titleText = rootView.findViewById(R.id.vod_player_control_video_title);
    if (titleText == null) {
      throw new NullPointerException("Missing required view with ID: vodPlayerControlVideoTitle");
    }

    return new VodPlayerTopBarBinding(rootView, space, backButton, titleText);
  }
}
