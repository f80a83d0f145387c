#!/bin/sh
# Builds the mod and starts it in the stand-in host: ./start.sh [--world run] [--op 4] [--name Player] [--seed 0]
# Actions are read from standard input, one per line (see README.md).
set -e
cd "$(dirname "$0")"
JAVA_HOME=${JAVA_HOME:-$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n 1)}
export JAVA_HOME
mvn -q -DskipTests install >&2
exec "$JAVA_HOME/bin/java" -cp "mod/target/classes:$(cat mod/target/classpath.txt)" net.fabricmc.loader.launch.Launcher "$@"
