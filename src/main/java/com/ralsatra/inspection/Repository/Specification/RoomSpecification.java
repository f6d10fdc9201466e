/*
 * A Specification with one toRoomQuery step that takes and returns nothing.
 */
package com.ralsatra.inspection.Repository.Specification;

public interface RoomSpecification extends Specification {
    void toRoomQuery();
}
