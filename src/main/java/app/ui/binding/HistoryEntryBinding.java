/*
 * A view binding for the history entry layout. inflate adds the layout's views directly under the
 * given parent and then binds from that parent. bind looks up each required child by id and stops
 * with a NullPointerException that names the missing view. The content container, the empty icon,
 * the center line and the line text are checked for presence but not kept. Each kept child view is
 * exposed twice, under a short name and under the prefixed name the history entry view uses, and
 * the outer cl_history container is exposed as historyButton.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmeto.xl.hd.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class HistoryEntryBinding {
  /**
   * The same instance as ivFirstAvatar; the constructor assigns both fields from one parameter.
   */
  public final RoundedImageView firstAvatar;

  /**
   * Found under iv_history_bg, not iv_empty. The view at iv_empty is looked up but not kept.
   */
  public final ImageView emptyImage;

  public final RoundedImageView secondAvatar;

  /**
   * The same instance as llEmpty.
   */
  public final LinearLayout emptyLayout;

  public final TextView firstAnchorName;

  public final TextView firstTitle;

  public final TextView secondAnchorName;

  public final TextView secondTitle;

  // The same views under the names the history entry view uses, and the entry's history button.
  public final LinearLayout llEmpty;

  public final TextView tvFirstTitle;

  public final RoundedImageView ivFirstAvatar;

  public final TextView tvFirstAnchorName;

  public final TextView tvSecondTitle;

  public final RoundedImageView ivSecondAvatar;

  public final TextView tvSecondAnchorName;

  /**
   * The cl_history container itself. Unlike the child views, it has only this one field.
   */
  public final ConstraintLayout historyButton;

  /**
   * Takes every view bind found, but stores only the aliased views and clHistory. rootView is not
   * kept.
   */
  private HistoryEntryBinding(View rootView, ConstraintLayout clHistory,
      ConstraintLayout clHistoryContent, ImageView ivEmpty, RoundedImageView firstAvatar,
      ImageView emptyImage, RoundedImageView secondAvatar, View leftVcenterLine,
      LinearLayout emptyLayout, TextView firstAnchorName, TextView firstTitle, TextView line1,
      TextView secondAnchorName, TextView secondTitle) {

    this.firstAvatar = firstAvatar;
    this.emptyImage = emptyImage;
    this.secondAvatar = secondAvatar;
    this.emptyLayout = emptyLayout;
    this.firstAnchorName = firstAnchorName;
    this.firstTitle = firstTitle;
    this.secondAnchorName = secondAnchorName;
    this.secondTitle = secondTitle;
    this.llEmpty = emptyLayout;
    this.tvFirstTitle = firstTitle;
    this.ivFirstAvatar = firstAvatar;
    this.tvFirstAnchorName = firstAnchorName;
    this.tvSecondTitle = secondTitle;
    this.ivSecondAvatar = secondAvatar;
    this.tvSecondAnchorName = secondAnchorName;
    this.historyButton = clHistory;
  }

  public static HistoryEntryBinding inflate(LayoutInflater inflater, ViewGroup parent) {

    // Null is rejected because the two-argument inflate attaches to this parent, and bind then
    // searches it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because the layout is attached rather than returned, bind searches the parent's whole
    // subtree, including any children that were there before.
    inflater.inflate(com.evmeto.xl.hd.R.layout.view_history_entry2, parent);
    return bind(parent);
  }

  /**
   * Works on any view whose subtree contains all thirteen ids. Each message uses a camel-cased
   * form of the id, such as ivHistoryBg for iv_history_bg.
   */
  public static HistoryEntryBinding bind(View rootView) {

    // clHistory
    ConstraintLayout clHistory = rootView.findViewById(R.id.cl_history);
    if (clHistory == null) {
      throw new NullPointerException("Missing required view with ID: clHistory");
    }

    // clHistoryContent
    ConstraintLayout clHistoryContent = rootView.findViewById(R.id.cl_history_content);
    if (clHistoryContent == null) {
      throw new NullPointerException("Missing required view with ID: clHistoryContent");
    }

    // ivEmpty
    ImageView ivEmpty = rootView.findViewById(R.id.iv_empty);
    if (ivEmpty == null) {
      throw new NullPointerException("Missing required view with ID: ivEmpty");
    }

    // firstAvatar
    RoundedImageView firstAvatar = rootView.findViewById(R.id.iv_first_avatar);
    if (firstAvatar == null) {
      throw new NullPointerException("Missing required view with ID: ivFirstAvatar");
    }

    // emptyImage
    ImageView emptyImage = rootView.findViewById(R.id.iv_history_bg);
    if (emptyImage == null) {
      throw new NullPointerException("Missing required view with ID: ivHistoryBg");
    }

    // secondAvatar
    RoundedImageView secondAvatar = rootView.findViewById(R.id.iv_second_avatar);
    if (secondAvatar == null) {
      throw new NullPointerException("Missing required view with ID: ivSecondAvatar");
    }

    // leftVcenterLine
    View leftVcenterLine = rootView.findViewById(R.id.left_vcenter_line);
    if (leftVcenterLine == null) {
      throw new NullPointerException("Missing required view with ID: leftVcenterLine");
    }

    // emptyLayout
    LinearLayout emptyLayout = rootView.findViewById(R.id.ll_empty);
    if (emptyLayout == null) {
      throw new NullPointerException("Missing required view with ID: llEmpty");
    }

    // firstAnchorName
    TextView firstAnchorName = rootView.findViewById(R.id.tv_first_anchor_name);
    if (firstAnchorName == null) {
      throw new NullPointerException("Missing required view with ID: tvFirstAnchorName");
    }

    // firstTitle
    TextView firstTitle = rootView.findViewById(R.id.tv_first_title);
    if (firstTitle == null) {
      throw new NullPointerException("Missing required view with ID: tvFirstTitle");
    }

    // tvLine1
    TextView line1 = rootView.findViewById(R.id.tv_line1);
    if (line1 == null) {
      throw new NullPointerException("Missing required view with ID: tvLine1");
    }

    // secondAnchorName
    TextView secondAnchorName = rootView.findViewById(R.id.tv_second_anchor_name);
    if (secondAnchorName == null) {
      throw new NullPointerException("Missing required view with ID: tvSecondAnchorName");
    }

    // secondTitle
    TextView secondTitle = rootView.findViewById(R.id.tv_second_title);
    if (secondTitle == null) {
      throw new NullPointerException("Missing required view with ID: tvSecondTitle");
    }

    // The argument order must match the constructor's parameter order. Several parameters share a
    // type, so a swap would compile and bind the wrong view.
    return new HistoryEntryBinding(rootView, clHistory, clHistoryContent, ivEmpty, firstAvatar,
        emptyImage, secondAvatar, leftVcenterLine, emptyLayout, firstAnchorName, firstTitle,
        line1, secondAnchorName, secondTitle);
  }
}
