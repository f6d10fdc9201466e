/*
 * Parses Decoro input masks so that each underscore becomes a PredefinedSlots.any() slot;
 * everything else follows UnderscoreDigitSlotsParser.
 */
package com.ralsatra.inspection.Utils;

import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser;
import ru.tinkoff.decoro.slots.PredefinedSlots;
import ru.tinkoff.decoro.slots.Slot;

public class UnderscoreSlotsParser extends UnderscoreDigitSlotsParser {

  @Override protected Slot slotFromUnderscoreCharacter() {
    return PredefinedSlots.any();
  }

}
