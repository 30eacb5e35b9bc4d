package com.melnofen.models.tasklistmodels;

import com.melnofen.models.tasksdonemodels.TaskDoneAction;

/**
 * The action of a task; same fields and JSON keys as TaskDoneAction.
 */
public class TasksActionModel extends TaskDoneAction {
}
