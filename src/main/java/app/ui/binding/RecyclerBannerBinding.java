/*
 * A binding for the banner layout: an empty-state image, the banner list and its indicator list.
 * Each view is stored under a short name and again under the id-style name the banner view uses,
 * so both fields of a pair hold the same instance. inflate attaches the layout to the parent and
 * binds from it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.xl.hd.R;

public final class RecyclerBannerBinding {
  public final ImageView emptyImage;

  public final RecyclerView bannerList;

  public final RecyclerView indicatorList;

  // The same views under the names the banner view uses.
  public final ImageView ivEmpty;

  public final RecyclerView rvBanner;

  public final RecyclerView rvBannerIndicator;

  private RecyclerBannerBinding(View rootView, ImageView emptyImage, RecyclerView bannerList,
      RecyclerView indicatorList) {

    this.emptyImage = emptyImage;
    this.bannerList = bannerList;
    this.indicatorList = indicatorList;
    this.ivEmpty = emptyImage;
    this.rvBanner = bannerList;
    this.rvBannerIndicator = indicatorList;
  }

  public static RecyclerBannerBinding inflate(LayoutInflater inflater, ViewGroup parent) {

    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(com.evmeto.xl.hd.R.layout.recycler_banner_view, parent);
    return bind(parent);
  }

  /**
   * All three ids are required. The first missing one stops the call with a NullPointerException
   * that names it.
   */
  public static RecyclerBannerBinding bind(View rootView) {

    // emptyImage
    ImageView emptyImage = rootView.findViewById(R.id.iv_empty);
    if (emptyImage == null) {
      throw new NullPointerException("Missing required view with ID: ivEmpty");
    }

    // bannerList
    RecyclerView bannerList = rootView.findViewById(R.id.rv_banner);
    if (bannerList == null) {
      throw new NullPointerException("Missing required view with ID: rvBanner");
    }

    // indicatorList
    RecyclerView indicatorList = rootView.findViewById(R.id.rv_banner_indicator);
    if (indicatorList == null) {
      throw new NullPointerException("Missing required view with ID: rvBannerIndicator");
    }

    // bannerList and indicatorList share a type, so their order here must match the constructor.
    return new RecyclerBannerBinding(rootView, emptyImage, bannerList, indicatorList);
  }
}
