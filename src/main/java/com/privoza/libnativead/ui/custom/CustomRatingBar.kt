package com.privoza.libnativead.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.RatingBar

/**
 * The ad's star rating: small stars that show the value set by setRating and that the user cannot
 * change.
 */
class CustomRatingBar(context: Context, attrs: AttributeSet?) :
    RatingBar(context, attrs, android.R.attr.ratingBarStyleSmall)
