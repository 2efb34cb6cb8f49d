// Stand-in for Flippable's side state: which side of a Flippable faces the viewer.
package com.wajahatkarim.flippable

enum class FlippableState { FRONT, BACK }
