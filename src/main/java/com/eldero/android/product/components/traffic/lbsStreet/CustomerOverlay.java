package com.eldero.android.product.components.traffic.lbsStreet;

import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;

/**
 * 街景图层：街景页交给街景 SDK 的标注图层（getOverlay），目前不放标注
 */
public class CustomerOverlay extends ItemizedOverlay {
}
