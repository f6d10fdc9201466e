/*
 * Local repository for Inspection objects, adding nothing to LocalRepository.
 */
package com.ralsatra.inspection.Repository.Issues.Local;

import com.ralsatra.inspection.Repository.LocalRepository;
import com.ralsatra.inspection.ViewQuestion.Model.Inspection;

public class IssuesLocalRepository extends LocalRepository<Inspection>
{
}
