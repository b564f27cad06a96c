/*
 * A binding for the player's top control bar: the back area and back icon, follow status, config
 * icon, line text and its frame, hot count and nickname. inflate attaches the layout under the
 * given parent and binds against that parent. bind looks up all eight ids and throws a
 * NullPointerException that names the first one absent. Every view it finds is kept in a field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.xl.hd.R;

public final class PlayerTopBarBinding {
  /**
   * Typed as a plain View, so the layout may use any view class at back_area.
   */
  public final View backArea;

  public final ImageView backView;

  public final TextView followStatus;

  public final ImageView playerConfig;

  /**
   * Found at view_player_line, while lineLayout is found at view_player_line_layout; they are two
   * separate views.
   */
  public final TextView lineText;

  public final FrameLayout lineLayout;

  public final TextView hotNumber;

  public final TextView nickname;

  /**
   * rootView is accepted but not stored.
   */
  private PlayerTopBarBinding(View rootView, View backArea, ImageView backView,
      TextView followStatus, ImageView playerConfig, TextView lineText, FrameLayout lineLayout,
      TextView hotNumber, TextView nickname) {

    this.backArea = backArea;
    this.backView = backView;
    this.followStatus = followStatus;
    this.playerConfig = playerConfig;
    this.lineText = lineText;
    this.lineLayout = lineLayout;
    this.hotNumber = hotNumber;
    this.nickname = nickname;
  }

  public static PlayerTopBarBinding inflate(LayoutInflater inflater, ViewGroup parent) {

    // Null is rejected before inflating, because the two-argument inflate attaches to this parent
    // and bind then searches it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(com.evmeto.xl.hd.R.layout.rtmp_view_player_control_top_bar, parent);
    return bind(parent);
  }

  public static PlayerTopBarBinding bind(View rootView) {

    // backArea
    View backArea = rootView.findViewById(R.id.back_area);
    if (backArea == null) {
      throw new NullPointerException("Missing required view with ID: backArea");
    }

    // backView
    ImageView backView = rootView.findViewById(R.id.back_view);
    if (backView == null) {
      throw new NullPointerException("Missing required view with ID: backView");
    }

    // followStatus
    TextView followStatus = rootView.findViewById(R.id.tv_follow_status);
    if (followStatus == null) {
      throw new NullPointerException("Missing required view with ID: tvFollowStatus");
    }

    // playerConfig
    ImageView playerConfig = rootView.findViewById(R.id.view_player_config);
    if (playerConfig == null) {
      throw new NullPointerException("Missing required view with ID: viewPlayerConfig");
    }

    // lineText
    TextView lineText = rootView.findViewById(R.id.view_player_line);
    if (lineText == null) {
      throw new NullPointerException("Missing required view with ID: viewPlayerLine");
    }

    // lineLayout
    FrameLayout lineLayout = rootView.findViewById(R.id.view_player_line_layout);
    if (lineLayout == null) {
      throw new NullPointerException("Missing required view with ID: viewPlayerLineLayout");
    }

    // hotNumber
    TextView hotNumber = rootView.findViewById(R.id.view_player_topPanel_hot_number);
    // Each message uses a camel-cased form of the id; for example, view_player_topPanel_hot_number
    // is reported as viewPlayerTopPanelHotNumber.
    if (hotNumber == null) {
      throw new NullPointerException("Missing required view with ID: viewPlayerTopPanelHotNumber");
    }

    // nickname
    TextView nickname = rootView.findViewById(R.id.view_player_topPanel_nickname);
    if (nickname == null) {
      throw new NullPointerException("Missing required view with ID: viewPlayerTopPanelNickname");
    }

    // Eight views of mixed types are passed here. The order must match the constructor, because
    // adjacent TextView parameters would accept a swap without any error.
    return new PlayerTopBarBinding(rootView, backArea, backView, followStatus, playerConfig,
        lineText, lineLayout, hotNumber, nickname);
  }
}
