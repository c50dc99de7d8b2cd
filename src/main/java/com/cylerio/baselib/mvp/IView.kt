/*
 * Marker interface bounding the view type that presenters hold.
 */
package com.cylerio.baselib.mvp

interface IView
