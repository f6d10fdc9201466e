package com.ralsatra.inspection.Repository.Specification;

//Specification Implementations allow us to define query rules
//working in different datasources such as Room, Retrofit etc.

public interface Specification {

}
