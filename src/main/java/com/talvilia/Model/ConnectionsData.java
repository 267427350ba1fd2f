package com.talvilia.Model;

/**
 * Element type of the per-user connection lists handed to PeopleDataAdapter; nothing reads its
 * members yet.
 */
public class ConnectionsData {
}
