#!/bin/sh
# Starts 003_mod on the stand-in host after `mvn -B -q -DskipTests package`: stubs/run003.sh server|client [game dir].
r=$(dirname "$0")/..
case "${1:-server}" in
  server) main=net.minecraft.server.Main side=server ;;
  client) main=net.minecraft.client.main.Main side=client ;;
  *) echo "usage: stubs/run003.sh server|client [game dir]" >&2; exit 2 ;;
esac
cp=$r/stubs/fabric-loader/target/stub-fabric-loader.jar:$r/003_mod/target/classes:$r/stubs/intermediary/target/classes:$r/stubs/brigadier/target/classes:$r/stubs/intermediary/target/lib/*
exec "${JAVA_HOME:+$JAVA_HOME/bin/}java" -javaagent:"$r/stubs/fabric-loader/target/stub-fabric-loader.jar=$side" -cp "$cp" $main "${2:-$r/003_mod/target/run}"
