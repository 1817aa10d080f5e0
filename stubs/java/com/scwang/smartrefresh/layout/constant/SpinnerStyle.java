// Stand-in for SmartRefreshLayout 1.0.x: how a header or footer moves while pulled. Only
// Translate (header and footer move along with the content) is offered.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
