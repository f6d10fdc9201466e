/*
 * Declares an empty generic base type with no behavior.
 */
package com.ralsatra.inspection.Repository;

public abstract class LocalRepository<T> {
}
