/*
 * Maps layout resource ids to generated data-binding classes and back. getLayoutId turns a view's
 * layout tag into a layout id. getDataBinder turns that id plus an inflated root view into the
 * matching binding through its static bind method. convertBrIdToString turns a numeric binding id
 * into its property name by indexing a fixed table. The class holds no instance state, so every
 * lookup depends only on its arguments.
 */
package android.databinding;

import android.view.View;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.databinding.ActivityShoppingcartBinding;
import com.calnovia.bdcard.databinding.DialogCouponUseBinding;
import com.calnovia.bdcard.databinding.FragmentMainMineBinding;
import com.calnovia.bdcard.databinding.ItemCouponBinding;
import com.calnovia.bdcard.databinding.ItemHistorycouponUsedBinding;
import com.calnovia.bdcard.databinding.ItemHomeBinding;
import com.calnovia.bdcard.databinding.ItemOrderContentBinding;
import com.calnovia.bdcard.databinding.ItemOrderFooterBinding;
import com.calnovia.bdcard.databinding.ItemProductBinding;
import com.calnovia.bdcard.databinding.ItemShoppingcartBinding;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 21;

  public DataBinderMapper() {
  }

  /**
   * Each case hands the already inflated root view and the optional component to that layout's
   * generated binding. A layout id not listed here falls through to null, so callers must treat
   * null as meaning no binding is known for the layout.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
      case  R.layout.activity_shoppingcart:
        return ActivityShoppingcartBinding.bind(view, bindingComponent);
      case  R.layout.dialog_coupon_use:
        return DialogCouponUseBinding.bind(view, bindingComponent);
      case  R.layout.fragment_main_mine:
        return FragmentMainMineBinding.bind(view, bindingComponent);
      case  R.layout.item_coupon:
        return ItemCouponBinding.bind(view, bindingComponent);
      case  R.layout.item_historycoupon_used:
        return ItemHistorycouponUsedBinding.bind(view, bindingComponent);
      case  R.layout.item_home:
        return ItemHomeBinding.bind(view, bindingComponent);
      case  R.layout.item_order_content:
        return ItemOrderContentBinding.bind(view, bindingComponent);
      case  R.layout.item_order_footer:
        return ItemOrderFooterBinding.bind(view, bindingComponent);
      case  R.layout.item_product:
        return ItemProductBinding.bind(view, bindingComponent);
      case  R.layout.item_shoppingcart:
        return ItemShoppingcartBinding.bind(view, bindingComponent);
    }
    return null;
  }

  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Resolves a tag such as layout/item_home_0 to R.layout.item_home. The switch first narrows by
   * the tag's String hash code, then equals confirms the exact text, so a tag that only shares a
   * hash never maps wrongly. A null tag, an unknown tag or a hash collision all give 0; for
   * example, layout/item_home_1 returns 0.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    final int code = tag.hashCode();
    switch(code) {
      case -2005174908: {
        if(tag.equals("layout/activity_shoppingcart_0")) {
          return R.layout.activity_shoppingcart;
        }
        break;
      }
      case 1633153361: {
        if(tag.equals("layout/dialog_coupon_use_0")) {
          return R.layout.dialog_coupon_use;
        }
        break;
      }
      case -501871904: {
        if(tag.equals("layout/fragment_main_mine_0")) {
          return R.layout.fragment_main_mine;
        }
        break;
      }
      case -800187426: {
        if(tag.equals("layout/item_coupon_0")) {
          return R.layout.item_coupon;
        }
        break;
      }
      case 1527811418: {
        if(tag.equals("layout/item_historycoupon_used_0")) {
          return R.layout.item_historycoupon_used;
        }
        break;
      }
      case -1618828265: {
        if(tag.equals("layout/item_home_0")) {
          return R.layout.item_home;
        }
        break;
      }
      case 939400914: {
        if(tag.equals("layout/item_order_content_0")) {
          return R.layout.item_order_content;
        }
        break;
      }
      case 1269493924: {
        if(tag.equals("layout/item_order_footer_0")) {
          return R.layout.item_order_footer;
        }
        break;
      }
      case -1492983751: {
        if(tag.equals("layout/item_product_0")) {
          return R.layout.item_product;
        }
        break;
      }
      case -1595233664: {
        if(tag.equals("layout/item_shoppingcart_0")) {
          return R.layout.item_shoppingcart;
        }
        break;
      }
    }
    return 0;
  }

  /**
   * Indexes the property-name table directly: id 0 gives _all, id 1 gives amount, and the last
   * valid id, 23, gives width. Negative ids, or ids of 24 and above, return null instead of
   * throwing.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  private static class InnerBrLookup {
    /**
     * After _all the names are in ascending alphabetical order, and a name's position is its id,
     * so inserting or reordering entries shifts every later id.
     */
    static String[] sKeys = new String[]{
        "_all",
        "amount",
        "canRemark",
        "card",
        "cardCheckState",
        "cardFootVisible",
        "cardHeadVisible",
        "confirmReceiptVisible",
        "coupon",
        "height",
        "invoice",
        "num",
        "order",
        "product",
        "selectAll",
        "selectAllCard",
        "signage",
        "status",
        "totalAmount",
        "totalCount",
        "totalCountVisible",
        "user",
        "visible",
        "width"};
  }
}
