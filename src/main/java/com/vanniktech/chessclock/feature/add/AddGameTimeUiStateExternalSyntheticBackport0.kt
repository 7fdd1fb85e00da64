/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.vanniktech.chessclock.feature.add

class `AddGameTimeUiState$$ExternalSyntheticBackport0`
