/*
 * Holds one bar segment: a color resource id and its percent share.
 */
package com.sg.alvovik.utils.customprogressbar

class ProgressSegment {
    var color = 0
    var percent = 0f
}
