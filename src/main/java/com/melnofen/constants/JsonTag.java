package com.melnofen.constants;

/**
 * JSON property names of the register-message request and reply, used through {@link #name()}.
 */
public enum JsonTag {
    /**
     * name() is the JSON property, so renaming a constant changes the keys sent and the keys read
     * from the reply.
     */
    content,
    messageId,
    messageFieldId,
    messageFieldType,
    componentId,
    componentName,
    selectedIds,
    listOfSelectedIds,
    stringValue,
    registeredOnBehalf,
    messageFields,
    registeredDate,
    departmentId,
    userId,
    formVersionId,
    registeredOn,
    incidentDate,
    registered,
    caseHandlerId,
    caseStatusId,
    priorityId,
    cost,
    dueDate,
    registeredBy,
    anonymity,
    latitude,
    longitude,
    voMessage,
    clientInfo,
    tenant,
    authTokenKey
}
