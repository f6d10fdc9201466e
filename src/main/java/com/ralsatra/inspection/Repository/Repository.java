/*
 * Turns a specification into data; RetrofitRepository returns null and delivers results through
 * callbacks.
 */
package com.ralsatra.inspection.Repository;

import com.ralsatra.inspection.Repository.Specification.Specification;

interface Repository<Data> {
    Data get(Specification specification);
}
